/*
 * Inherits every SCEat and SCBase field and adds a PlayerInfo userInfo, under the tag
 * "eat_notify".
 */
package com.synefen.onet.message;

import com.synefen.onet.MessageName;
import com.synefen.onet.data.PlayerInfo;

@MessageName(name = "eat_notify")
public class SCEatNotify extends SCEat {
    public PlayerInfo userInfo;
}
