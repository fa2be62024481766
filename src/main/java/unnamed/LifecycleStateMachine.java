/*
 * Tracks one owner's lifecycle state and moves each registered observer up or down to it, one
 * state per dispatch. handleEvent maps an event to its target state. Unless a sync is already
 * running or observers are being added, it then loops until the first and last observers and the
 * machine agree. Each round walks from the last entry to the first, sending downward events when
 * the target is below the first observer's state, then calls forwardPass to walk from first to
 * last sending upward events. A nested call only sets newEventOccurred, which cuts the current
 * walk short so the outer loop restarts with the latest state.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Map;

//生命周期及时传递的类，通知用
public final class LifecycleStateMachine extends Lifecycle {
    /**
     * Observers paired with the state each was last moved to, walked from mStart to mEnd or in
     * reverse.
     */
    private ObserverMap<Object, ObserverEntry> observerMap = new ObserverMap();
    /**
     * While nonzero, handleEvent records the new state and sets newEventOccurred instead of
     * dispatching.
     */
    private int addingObserverCount = 0;
    /**
     * Re-entrancy guard that is true only while handleEvent's sync loop runs.
     */
    private boolean handlingEvent = false;
    /**
     * Set by a deferred handleEvent call; every inner loop checks it and stops, so the outer loop
     * re-evaluates against the new target.
     */
    private boolean newEventOccurred = false;
    /**
     * Pushed before and popped after every dispatch in both walks, so it is empty between
     * dispatches.
     */
    private ArrayList<Lifecycle.State> parentStates = new ArrayList();
    private final LifecycleOwner provider;
    /**
     * Target state, written by handleEvent before any dispatch happens.
     */
    public Lifecycle.State state;

    /**
     * Starting at INITIALIZED means the first upward step sent to an observer is ON_CREATE.
     */
    public LifecycleStateMachine(@NonNull LifecycleOwner provider) {
        this.provider = provider;
        this.state = Lifecycle.State.INITIALIZED;
    }

    /**
     * Removes the last element; it throws IndexOutOfBoundsException on an empty list, so each call
     * must follow a push.
     */
    private void popParentState() {
        this.parentStates.remove(this.parentStates.size() - 1);
    }

    private void pushParentState(Lifecycle.State state) {
        this.parentStates.add(state);
    }

    /**
     * ON_STOP lands on CREATED and ON_PAUSE on STARTED because they are the downward steps out of
     * STARTED and RESUMED; any other event value throws IllegalArgumentException.
     */
    static Lifecycle.State getStateAfter(Lifecycle.Event event) {
        Lifecycle.State stateAfter;
        switch(event) {
            case ON_CREATE:
            case ON_STOP:
                stateAfter = Lifecycle.State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                stateAfter = Lifecycle.State.STARTED;
                break;
            case ON_RESUME:
                stateAfter = Lifecycle.State.RESUMED;
                break;
            case ON_DESTROY:
                stateAfter = Lifecycle.State.DESTROYED;
                break;
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }

        return stateAfter;
    }

    //前向传播，按顺序向观察者分发事件。
    private void forwardPass() {
        SafeIterableMap map = this.observerMap;
        // The iterator is registered with the map before use, as the descending walk in
        // handleEvent does as well.
        SafeIterableMap.ForwardIterator iterator = map.new ForwardIterator();
        map.iterators.put(iterator, false);

        // The walk goes from first to last entry and stops as soon as a nested event arrives.
        while(iterator.hasNext() && !this.newEventOccurred) {
            Map.Entry entry = (Map.Entry)iterator.next();
            LifecycleStateMachine.ObserverEntry observerEntry = (LifecycleStateMachine.ObserverEntry)entry.getValue();

            // An observer is raised one state per dispatch and skipped once a callback has removed
            // it; one at CREATED with target RESUMED gets ON_START to STARTED, then ON_RESUME to
            // RESUMED.
            while(observerEntry.state.compareTo(this.state) < 0 && !this.newEventOccurred && this.observerMap.contains(entry.getKey())) {
                this.pushParentState(observerEntry.state);
                LifecycleOwner owner = this.provider;
                Lifecycle.Event upEvent;
                // DESTROYED also steps up with ON_CREATE; RESUMED cannot be below any target, so
                // it throws.
                switch(observerEntry.state) {
                    case INITIALIZED:
                    case DESTROYED:
                        upEvent = Lifecycle.Event.ON_CREATE;
                        break;
                    case CREATED:
                        upEvent = Lifecycle.Event.ON_START;
                        break;
                    case STARTED:
                        upEvent = Lifecycle.Event.ON_RESUME;
                        break;
                    case RESUMED:
                        throw new IllegalArgumentException();
                    default:
                        throw new IllegalArgumentException("Unexpected state value " + observerEntry.state);
                }

                observerEntry.dispatchEvent(owner, upEvent);
                this.popParentState();
            }
        }

    }

    /**
     * Pairs an observer with the state it was last moved to.
     */
    static final class ObserverEntry {
        LifecycleObserver observer;
        Lifecycle.State state;

        /**
         * While the callback runs, state holds the lower of the old and new states, then the new
         * one: RESUMED with ON_PAUSE already reads STARTED inside onStateChanged, while CREATED
         * with ON_START reads CREATED there and STARTED afterwards.
         */
        final void dispatchEvent(LifecycleOwner owner, Lifecycle.Event event) {
            Lifecycle.State stateAfter = LifecycleStateMachine.getStateAfter(event);
            Lifecycle.State prevState = this.state;
            this.state = stateAfter != null && stateAfter.compareTo(prevState) < 0 ? stateAfter : prevState;
            this.observer.onStateChanged(owner, event);
            this.state = stateAfter;
        }
    }
    //处理生命周期事件，并同步到所有观察者。
    public final void handleEvent(Lifecycle.Event event) {
        // The state is stored first, even when dispatch is deferred, so the running loop syncs to
        // the newest value.
        Lifecycle.State next = getStateAfter(event);
        this.state = next;
        if (!this.handlingEvent && this.addingObserverCount == 0) {
            this.handlingEvent = true;

            while(true) {
                boolean areEqual;
                // With no observers, the machine counts as synced and the loop ends at once.
                if (this.observerMap.size == 0) {
                    areEqual = true;
                } else {
                    Lifecycle.State startState = this.observerMap.mStart.getValue().state;
                    Lifecycle.State endState = this.observerMap.mEnd.getValue().state;
                    // Only the first and last observers are compared with each other and with the
                    // target; entries between them are not checked.
                    areEqual = startState == endState && this.state == endState;
                }

                if (areEqual) {
                    this.newEventOccurred = false;
                    this.handlingEvent = false;
                    break;
                }

                this.newEventOccurred = false;
                Map.Entry entry;
                LifecycleStateMachine.ObserverEntry observer;
                // The downward walk runs only when the target is below the first observer's state,
                // and it goes from the last entry back to the first.
                if (this.state.compareTo(this.observerMap.mStart.getValue().state) < 0) {
                    SafeIterableMap map = this.observerMap;
                    //降序迭代器
                    SafeIterableMap.DescendingIterator descendingIterator = new SafeIterableMap.DescendingIterator(map.mEnd, map.mStart);
                    map.iterators.put(descendingIterator, false);
                    while(descendingIterator.hasNext() && !this.newEventOccurred) {
                        entry = (Map.Entry)descendingIterator.next();
                        observer = (LifecycleStateMachine.ObserverEntry)entry.getValue();

                        // An observer at RESUMED with target CREATED gets ON_PAUSE to STARTED,
                        // then ON_STOP to CREATED.
                        while(observer.state.compareTo(this.state) > 0 && !this.newEventOccurred && this.observerMap.contains(entry.getKey())) {
                            Lifecycle.State observerState = observer.state;
                            Lifecycle.Event downEvent;
                            // INITIALIZED and DESTROYED have no lower step, so reaching either one
                            // here throws.
                            switch(observerState) {
                                case INITIALIZED:
                                    throw new IllegalArgumentException();
                                case CREATED:
                                    downEvent = Lifecycle.Event.ON_DESTROY;
                                    break;
                                case STARTED:
                                    downEvent = Lifecycle.Event.ON_STOP;
                                    break;
                                case RESUMED:
                                    downEvent = Lifecycle.Event.ON_PAUSE;
                                    break;
                                case DESTROYED:
                                    throw new IllegalArgumentException();
                                default:
                                    throw new IllegalArgumentException("Unexpected state value " + observerState);
                            }

                            // The destination state is pushed here, whereas forwardPass pushes the
                            // observer's current state.
                            this.pushParentState(getStateAfter(downEvent));
                            observer.dispatchEvent(this.provider, downEvent);
                            this.popParentState();
                        }
                    }
                }

                // The forward pass runs when the target is above the last observer's state and no
                // nested event interrupted; the outer loop then checks again.
                entry = this.observerMap.mEnd;
                if (!this.newEventOccurred && entry != null && this.state.compareTo(((LifecycleStateMachine.ObserverEntry)entry.getValue()).state) > 0) {
                    this.forwardPass();
                }
            }
        } else {
            // Deferred: the running loop sees the flag, abandons its walk, and restarts with the
            // state stored above.
            this.newEventOccurred = true;
        }

    }
}
