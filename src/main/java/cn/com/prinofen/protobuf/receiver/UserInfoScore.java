/*
 * Holds two ints, level and score, as members 1 and 2, with accessors and a toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class UserInfoScore extends ProtoEntity {
    /**
     * level and score are set independently; nothing here derives the level from the score or
     * keeps the two consistent.
     */
    @ProtoMember(1)
    private int level;
    @ProtoMember(2)
    private int score;

    public String toString() {
        return "UserInfoScore [level=" + level + ", score=" + score + "]";
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
