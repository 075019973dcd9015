/*
 * Maps a key code to its display name and stores that name in one of six key fields of the owning
 * KeyboardSettingsPage, chosen by the fixed index given at construction.
 */
package app.ui;

import app.ads.AbstractGameScene;

public final class TextBinding {
    /** ID */
    public final int index;
    /** 関係 */
    public final KeyboardSettingsPage owner;

    /**
     * コンストラクタ
     * @param parent 関係
     * @param typeId ID
     */
    public TextBinding(KeyboardSettingsPage parent, int typeId) {
        this.index = typeId;
        this.owner = parent;
    }

    public final void setText(int value) {
        // Index 0 sets jump, 1 down, 2 left, 3 right and 4 dash; any other index sets up.
        switch (this.index) {
        case 0:
            String keyName = AbstractGameScene.keyCodeToString(value);
            // An empty name leaves the owner's field unchanged.
            if (! keyName.equals("")) {
                this.owner.keyJump = keyName;
            } break;
        case 1:
            keyName = AbstractGameScene.keyCodeToString(value);
            if (! keyName.equals("")) {
                this.owner.keyDown = keyName;
            } break;
        case 2:
            keyName = AbstractGameScene.keyCodeToString(value);
            if (! keyName.equals("")) {
                this.owner.keyLeft = keyName;
            } break;
        case 3:
            keyName = AbstractGameScene.keyCodeToString(value);
            if (! keyName.equals("")) {
                this.owner.keyRight = keyName;
            } break;
        case 4:
            keyName = AbstractGameScene.keyCodeToString(value);
            if (! keyName.equals("")) {
                this.owner.keyDash = keyName;
            } break;
        default:
            keyName = AbstractGameScene.keyCodeToString(value);
            if (! keyName.equals("")) {
                this.owner.keyUp = keyName;
            }
        }
    }
}
