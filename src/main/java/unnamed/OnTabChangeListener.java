/*
 * Tab selection callbacks: a newly selected tab and a reselected one.
 */
package unnamed;

public abstract interface OnTabChangeListener
{
  public abstract void onTabReselected(int position, Object data);

  public abstract void onTabSelected(int position, Object data);
}
