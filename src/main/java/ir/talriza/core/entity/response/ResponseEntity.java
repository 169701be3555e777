/*
 * Base for parcelable response types that holds the status code. Subclasses supply
 * describeContents and CREATOR, and they write their own fields after calling super.writeToParcel
 * so that the status always comes first.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ResponseEntity implements Parcelable {

    private final int status;

    public ResponseEntity(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    protected ResponseEntity(Parcel in) {
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
    }

}
