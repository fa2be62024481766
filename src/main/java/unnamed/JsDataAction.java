package unnamed;

/** A JS action that answers with values the H5 page was opened with (its PageParams). */
public abstract class JsDataAction extends JsAction {
    public final Data data = new Data();

    public static final class Data {
        public String phoneNumber;
        public String requestData;
        public String checkResults;
        public String jsonStr;

        /** Takes the values of the same names from the page's params. */
        public void fill(PageParams params) {
            if (params != null) {
                phoneNumber = params.getValue("phoneNumber");
                requestData = params.getValue("requestData");
                checkResults = params.getValue("checkResults");
                jsonStr = params.getValue("jsonStr");
            }
        }
    }
}
