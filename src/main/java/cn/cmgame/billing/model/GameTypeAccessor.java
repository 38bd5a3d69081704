/*
 * Lets the descriptor-driven parser write a tag's text into the package-private field. The cast
 * throws ClassCastException when the element is not a GameInfo.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

/** Reads and writes GameInfo.gameType. */
final class GameTypeAccessor extends FieldAccessor {
    GameTypeAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        return ((GameInfo) elementRegistry).gameType;
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((GameInfo) elementRegistry).gameType = value;
    }
}
