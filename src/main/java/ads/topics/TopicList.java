/*
 * Wraps a list of topics and compares it as a set. Two lists are equal when their sizes match and
 * they hold the same distinct elements in any order, and hashCode follows the same rule so it
 * stays consistent with equals.
 */
package ads.topics;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * トピックの一覧を保持するクラス。
 * 比較では要素の順序を無視する。
 */
public final class TopicList {
    public final List topics;

    public TopicList(List topics) {
        this.topics = topics;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TopicList)) {
            return false;
        } else if (this.topics.size() != ((TopicList)o).topics.size()) {
            return false;
        } else {
            var left = new HashSet(this.topics);
            var right = new HashSet(((TopicList)o).topics);
            return left.equals(right);
        }
    }

    public int hashCode() {
        // Hashing a set of the elements makes the result independent of order, so lists that
        // equals treats as the same also get the same hash.
        int hash = Objects.hash(new HashSet(topics));
        return hash;
    }

    public String toString() {
        return "Topics=" + this.topics;
    }
}
