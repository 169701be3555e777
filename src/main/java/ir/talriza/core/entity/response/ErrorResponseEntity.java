/*
 * Error response made of a status inherited from ResponseEntity plus a numeric code and a message,
 * read from JSON and carried as a Parcelable. The parent's status is parceled first, then code and
 * then message, and the Parcel constructor reads them back in that order through super(in).
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;

import com.anetwork.anlogger.AnLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponseEntity extends ResponseEntity {

    private final int code;
    private final String message;

    public ErrorResponseEntity(int status, int code, String message) {
        super(status);
        this.code = code;
        this.message = message;
    }

    /**
     * super(in) must run first because it consumes the status int that the parent's writeToParcel
     * wrote ahead of code and message.
     */
    protected ErrorResponseEntity(Parcel in) {
        super(in);
        code = in.readInt();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorResponseEntity> CREATOR = new Creator<ErrorResponseEntity>() {
        @Override
        public ErrorResponseEntity createFromParcel(Parcel in) {
            return new ErrorResponseEntity(in);
        }

        @Override
        public ErrorResponseEntity[] newArray(int size) {
            return new ErrorResponseEntity[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static ErrorResponseEntity fromJson(String json) {
        ErrorResponseEntity errorResponseEntity = null;
        // Parse failures are logged, not thrown; text that doesn't parse becomes a 400 error.
        try {
            errorResponseEntity = fromJson(new JSONObject(json));
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "ErrorResponseEntity fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
            // The fallback needs non-null text, since the raw body becomes the message. A plain
            // body such as Bad Gateway yields status 400, code 0 and that text. Valid JSON that
            // lacks any of the three keys also lands here, keeping the whole JSON string as the
            // message.
            if (json != null) {
                errorResponseEntity = new ErrorResponseEntity(400, 0, json);
            }
        }
        return errorResponseEntity;
    }

    /**
     * getInt and getString throw for a missing key or a value of the wrong type, so status, code
     * and message are all required.
     */
    private static ErrorResponseEntity fromJson(JSONObject jsonObject) throws JSONException {
        return new ErrorResponseEntity(jsonObject.getInt("status"),
                jsonObject.getInt("code"),
                jsonObject.getString("message"));
    }

}
