/*
 * Holds parsed game details: names, type, service phone number and the list of consumer codes.
 * createDescriptor ties each XML tag to a same-package accessor that fills these package-private
 * fields. Callers then read the results through the public getters.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.element.ElementRegistry;

import java.util.List;

public class GameInfo extends ElementRegistry {
    /**
     * Used as the descriptor's tag name, so it must match the element name in the parsed document.
     */
    public static final String TYPE_NAME = "gameinfo";
    /**
     * Filled through the "consumercodelist" accessor, whose entries are typed as ConsumerCodeInfo;
     * null when the tag is absent.
     */
    List consumerCodeList;
    String cpName;
    String gameName;
    String gameType;
    /**
     * Has no setter here; only its registered accessor or other same-package code assigns it.
     */
    String customerServiceTel;
    String gameCpName;

    private void setCpName(String cpName) {
        this.cpName = cpName;
    }

    // Maps each XML tag of the game info to the accessor of its field.
    public static ElementClass createDescriptor() {
        ElementClass descriptor = new GameInfoClass(GameInfo.class, TYPE_NAME);
        // The list accessor gets the element type, so each nested entry is built as a
        // ConsumerCodeInfo.
        descriptor.getAccessors().put("consumercodelist", new ConsumerCodeListAccessor(ConsumerCodeInfo.class));
        descriptor.getAccessors().put("gamename", new GameNameAccessor());
        descriptor.getAccessors().put("cpname", new CpNameAccessor());
        descriptor.getAccessors().put("gamecpname", new GameCpNameAccessor());
        descriptor.getAccessors().put("gametype", new GameTypeAccessor());
        descriptor.getAccessors().put("customerservicetel", new CustomerServiceTelAccessor());
        return descriptor;
    }

    private void setGameCpName(String gameCpName) {
        this.gameCpName = gameCpName;
    }

    private void setGameName(String gameName) {
        this.gameName = gameName;
    }

    private void setGameType(String gameType) {
        this.gameType = gameType;
    }

    private String getGameCpName() {
        return this.gameCpName;
    }

    private String getGameType() {
        return this.gameType;
    }

    public final List getConsumerCodeList() {
        return this.consumerCodeList;
    }

    public final String getCpName() {
        return this.cpName;
    }

    public final String getCustomerServiceTel() {
        return this.customerServiceTel;
    }

    public final void clearCustomerServiceTel() {
        // After this call, getCustomerServiceTel returns null until the field is assigned again.
        this.customerServiceTel = null;
    }

    public final String getGameName() {
        return this.gameName;
    }
}
