package cn.ralvefen.cranemachine.base;

/** EventBus event: the user's coin balance changed; listeners reload it. */
public class CoinChangeEvent {
}
