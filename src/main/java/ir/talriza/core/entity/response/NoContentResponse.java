/*
 * Response that carries only the status held by ResponseEntity, with no body fields, and is made
 * parcelable through its own CREATOR.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;

public class NoContentResponse extends ResponseEntity {

    public NoContentResponse(int status) {
        super(status);
    }

    protected NoContentResponse(Parcel in) {
        super(in);
    }

    /**
     * Only delegates, so the parcel holds just the status int written by ResponseEntity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoContentResponse> CREATOR = new Creator<NoContentResponse>() {
        @Override
        public NoContentResponse createFromParcel(Parcel in) {
            return new NoContentResponse(in);
        }

        @Override
        public NoContentResponse[] newArray(int size) {
            return new NoContentResponse[size];
        }
    };

}
