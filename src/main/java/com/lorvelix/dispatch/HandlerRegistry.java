package com.lorvelix.dispatch;

import com.lorvelix.utils.MessageType;

/**
 * Process-wide notice channels. A screen registers its Handler on the channels it listens to and
 * removes it when it goes; the engines post each event to every handler of its channel as a
 * message whose what code tells the event (msg.obj carries the payload), delivered on the
 * handler's own looper.
 */
public class HandlerRegistry {

    private static final HandlerRegistry instance = new HandlerRegistry();

    public static HandlerRegistry getInstance() {
        return instance;
    }

    // One-to-one and group messages, mail box states.
    public final MessageType contactHandler = new MessageType(260);
    public final MessageType pushHandler = new MessageType(262);
    public final MessageType topicHandler = new MessageType(4115);
    public final MessageType noticeHandler = topicHandler.as(4115);
    public final MessageType blacklistHandler = new MessageType(4128);
    public final MessageType questHandler = new MessageType(4132);
    public final MessageType profileHandler = new MessageType(278);
    public final MessageType receiptHandler = new MessageType(4160);
    public final MessageType updateHandler = receiptHandler.as(4160);
    public final MessageType orderHandler = new MessageType(4161);
    public final MessageType ratingHandler = new MessageType(4163);
    public final MessageType giftHandler = new MessageType(4164);
    public final MessageType bannerHandler = new MessageType(4165);
    public final MessageType imageHandler = new MessageType(4136);
    public final MessageType groupHandler = new MessageType(4136);
    public final MessageType chatHandler = new MessageType(259);
    public final MessageType mediaHandler = new MessageType(4149);
    public final MessageType tagHandler = new MessageType(4148);
    public final MessageType searchHandler = new MessageType(4120);

    // Groups.
    public final MessageType fileHandler = new MessageType(263);
    public final MessageType likeHandler = new MessageType(4121);
    public final MessageType inviteHandler = new MessageType(4118);
    public final MessageType reportHandler = new MessageType(4136);
    public final MessageType commentHandler = new MessageType(0);

    // The group chat screen hears the same events under its own codes.
    public final MessageType mailEvents = contactHandler.as(260);
    public final MessageType newMsgEvents = pushHandler.as(262);
    public final MessageType msgStatusEvents = topicHandler.as(263);
    public final MessageType groupMemberEvents = inviteHandler.as(4118);
    public final MessageType chatRefreshEvents = searchHandler.as(4120);
    public final MessageType groupNameEvents = likeHandler.as(4121);
    public final MessageType connectionEvents = blacklistHandler.as(4128);
    public final MessageType adapterRefreshEvents = orderHandler.as(4161);
    public final MessageType groupStateEvents = fileHandler.as(4130);
    public final MessageType chatClearEvents = questHandler.as(4132);
    public final MessageType groupInfoEvents = reportHandler.as(4136);
    public final MessageType msgLoadEvents = tagHandler.as(4148);
    public final MessageType receiptEvents = receiptHandler.as(4160);
    public final MessageType snapEvents = giftHandler.as(4163);
    public final MessageType snapDownEvents = ratingHandler.as(4164);
    public final MessageType chatBgEvents = bannerHandler.as(4165);
    public final MessageType groupMsgEvents = new MessageType(0);
    public final MessageType muteEvents = new MessageType(0);
    public final MessageType cacheEvents = new MessageType(0);
    public final MessageType groupSyncEvents = new MessageType(0);
    public final MessageType groupDeleteEvents = new MessageType(0);
    public final MessageType typingEvents = new MessageType(0);

    // Main screen: tabs, badges, sends and stories.
    public final MessageType quitHandler = new MessageType(4134);
    public final MessageType voiceHandler = new MessageType(265);
    public final MessageType versionHandler = new MessageType(4162);
    public final MessageType taskHandler = new MessageType(4181);
    public final MessageType rewardHandler = new MessageType(4167);
    public final MessageType mailerRetryHandler = new MessageType(4185);
    public final MessageType authRetryHandler = new MessageType(4166);
    public final MessageType signHandler = new MessageType(4182);
    public final MessageType payHandler = new MessageType(4194);
    public final MessageType refundHandler = new MessageType(4195);
    public final MessageType pingHandler = new MessageType(4183);
    public final MessageType teamHandler = new MessageType(4176);
    public final MessageType invoiceHandler = new MessageType(4193);
    public final MessageType feedHandler = new MessageType(4116);
    public final MessageType SYSTEM_MESSAGE_HANDLER = feedHandler;

    // Every screen (QDActivity): kick-out, closing, ban and version notices.
    public final MessageType kickoutHandler = new MessageType(256);
    public final MessageType joinHandler = new MessageType(4114);
    public final MessageType roomHandler = new MessageType(4114);
    public final MessageType heartbeatHandler = new MessageType(276);
    public final MessageType logHandler = new MessageType(272);
    public final MessageType downloadHandler = new MessageType(4133);

    // Channels that no screen of the app listens on.
    public final MessageType authHandler = new MessageType(0);
    public final MessageType mailerHandler = new MessageType(0);
    public final MessageType sessionHandler = new MessageType(0);
    public final MessageType settingHandler = new MessageType(0);
    public final MessageType eventHandler = new MessageType(0);
    public final MessageType uploadHandler = new MessageType(0);
    public final MessageType cacheHandler = new MessageType(0);
    public final MessageType socialHandler = new MessageType(0);
    public final MessageType weiboShareHandler = new MessageType(0);

    private HandlerRegistry() {
    }
}
