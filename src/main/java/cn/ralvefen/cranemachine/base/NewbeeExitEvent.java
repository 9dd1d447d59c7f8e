package cn.ralvefen.cranemachine.base;

/** EventBus event: the user left a newbee room. */
public class NewbeeExitEvent {
}
