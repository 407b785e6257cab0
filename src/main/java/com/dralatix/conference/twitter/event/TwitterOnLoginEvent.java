package com.dralatix.conference.twitter.event;

/** Posted on QPEventBus when the user signs in to or out of Twitter. */
public class TwitterOnLoginEvent {
}
