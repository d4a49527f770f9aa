package com.alibaba.mobileim.conversation;

/** Stand-in for the body of a group (tribe) conversation; the stand-in never starts one. */
public class YWTribeConversationBody extends YWConversationBody {

    private final Tribe tribe;

    public YWTribeConversationBody(Tribe tribe) {
        this.tribe = tribe;
    }

    public Tribe getTribe() {
        return tribe;
    }

    public static class Tribe {

        private final String tribeName;

        public Tribe(String tribeName) {
            this.tribeName = tribeName;
        }

        public String getTribeName() {
            return tribeName;
        }
    }
}
