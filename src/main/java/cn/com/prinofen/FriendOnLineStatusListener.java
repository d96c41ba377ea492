package cn.com.prinofen;

/**
 * Registered with ReceiverLogic to hear of buddies' online status changes.
 */
public interface FriendOnLineStatusListener {
}
