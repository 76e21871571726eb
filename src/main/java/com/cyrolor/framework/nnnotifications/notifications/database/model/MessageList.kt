/*
 * Names a mutable list of Message as its own type.
 */
package com.cyrolor.framework.nnnotifications.notifications.database.model

import java.util.ArrayList

class MessageList : ArrayList<Message>()
