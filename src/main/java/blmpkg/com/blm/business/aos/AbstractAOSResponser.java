package blmpkg.com.blm.business.aos;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

/** Reads the body of an AOS server answer (FetchUrl's parser). */
public abstract class AbstractAOSResponser {
    public abstract void parser(byte[] data) throws UnsupportedEncodingException, JSONException;

    /** The text of an AOS error code. */
    public abstract String getErrorDesc(int code);
}
