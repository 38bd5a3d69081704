package cn.cmgame.sdk.handler;

/** What an element's handler map holds for one tag or attribute. */
public abstract class AttributeHandler {
}
