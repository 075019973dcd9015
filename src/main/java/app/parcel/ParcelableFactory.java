/*
 * Recreates saved view states from a Parcel, choosing the concrete class from kind, which is fixed
 * at construction. Kinds 0 to 8 map to specific classes, and any other value, negative included,
 * falls to NodeState. Both createFromParcel methods and newArray share this kind-to-class mapping,
 * so a new kind must be added to all three switches. Kind 0 reads a nested Parcelable, requires it
 * to be null, and returns the shared ViewState.EMPTY.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.x_2;

import app.holder.HolderState;

import app.container.ContainerState;

import app.cell.CellState;

import app.node.NodeState;

/** kind ごとに保存状態を生成する Parcelable.ClassLoaderCreator */
public final class ParcelableFactory implements Parcelable.ClassLoaderCreator {
    /**
     * Set once per instance; it selects both the class built and the array type returned.
     */
    public final int kind;
    public ParcelableFactory(int kind) {
        this.kind = kind;
    }
    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 0:
                // A non-null nested state means the parcel does not fit the empty kind, so it is
                // rejected with IllegalStateException.
                if (in.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return ViewState.EMPTY;
            case 1:
                // This overload has no class loader, so null is passed to every constructor.
                return new x_2(in, null);
            case 2:
                return new app.panel.PanelState(in, null);
            case 3:
                return new app.frame.FrameState(in, null);
            case 4:
                return new HolderState(in, null);
            case 5:
                return new ContainerState(in, null);
            case 6:
                return new app.box.BoxState(in, null);
            case 7:
                return new app.slot.SlotState(in, null);
            case 8:
                return new CellState(in, null);
            default:
                return new NodeState(in, null);
        }
    }
    @Override
    public Object[] newArray(int size) {
        // Element types match the classes that createFromParcel builds for the same kind; for
        // example, kind 4 gives a HolderState array of the given size.
        switch (kind) {
            case 0:
                return new ViewState[size];
            case 1:
                return new x_2[size];
            case 2:
                return new app.panel.PanelState[size];
            case 3:
                return new app.frame.FrameState[size];
            case 4:
                return new HolderState[size];
            case 5:
                return new ContainerState[size];
            case 6:
                return new app.box.BoxState[size];
            case 7:
                return new app.slot.SlotState[size];
            case 8:
                return new CellState[size];
            default:
                return new NodeState[size];
        }
    }
    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        // Passes loader to readParcelable and to every constructor; otherwise it matches the
        // overload without a loader.
        switch (kind) {
            case 0:
                if (in.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return ViewState.EMPTY;
            case 1:
                return new x_2(in, loader);
            case 2:
                return new app.panel.PanelState(in, loader);
            case 3:
                return new app.frame.FrameState(in, loader);
            case 4:
                return new HolderState(in, loader);
            case 5:
                return new ContainerState(in, loader);
            case 6:
                return new app.box.BoxState(in, loader);
            case 7:
                return new app.slot.SlotState(in, loader);
            case 8:
                return new CellState(in, loader);
            default:
                return new NodeState(in, loader);
        }
    }
}
