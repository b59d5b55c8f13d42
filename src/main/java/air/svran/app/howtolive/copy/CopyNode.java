/*
 * Pairs a screen rectangle with its text and makes the pair parcelable, so a list of picked-up
 * text nodes can travel in an Intent extra. The parcel constructor reads bounds, then text, in the
 * same order writeToParcel writes them.
 */
package air.svran.app.howtolive.copy;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 取词到的一个文本控件: 屏幕上的范围和文字
 */
public class CopyNode implements Parcelable {

    private final Rect bounds;
    private final String text;

    public CopyNode(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    /**
     * Must read the fields in the order writeToParcel writes them; if either side swaps the order,
     * the parcel is misread.
     */
    protected CopyNode(Parcel in) {
        bounds = in.readParcelable(Rect.class.getClassLoader());
        text = in.readString();
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bounds, flags);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this to rebuild nodes, for example when getParcelableArrayListExtra reads
     * the list back.
     */
    public static final Creator<CopyNode> CREATOR = new Creator<CopyNode>() {
        @Override
        public CopyNode createFromParcel(Parcel in) {
            return new CopyNode(in);
        }

        @Override
        public CopyNode[] newArray(int size) {
            return new CopyNode[size];
        }
    };
}
