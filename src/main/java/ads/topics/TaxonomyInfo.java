/*
 * Immutable value identifying one topic by taxonomy version, model version and topic code. Because
 * equals and hashCode both use all three fields, instances can be placed in the hash sets that
 * TopicList builds for its order-free comparison.
 */
package ads.topics;

import app.util.NameUtil;

/**
 * トピック 1 件の分類バージョン、モデルバージョン、トピックコードを保持するクラス。
 */
public final class TaxonomyInfo {

    public final int topicCode;
    public final long taxonomyVersion;
    public final long modelVersion;

    public TaxonomyInfo(long taxonomyVersion, long modelVersion, int topicCode) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TaxonomyInfo)) {
            return false;
        } else {
            TaxonomyInfo thatTopic = (TaxonomyInfo)o;
            return this.taxonomyVersion == thatTopic.taxonomyVersion
                    && this.modelVersion == thatTopic.modelVersion
                    && this.topicCode == thatTopic.topicCode;
        }
    }

    public int hashCode() {
        // Each long is folded into an int by XORing its high 32 bits onto its low bits. The fields
        // are then combined with the multiply-by-31 scheme, so two objects that are equal field by
        // field always produce the same hash.
        int hash = (int) (this.taxonomyVersion ^ this.taxonomyVersion >>> 32);
        hash = hash * 31 + (int) (this.modelVersion ^ this.modelVersion >>> 32);
        hash = hash * 31 + this.topicCode;
        return hash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("TaxonomyVersion=").append(this.taxonomyVersion)
                .append(", ModelVersion=").append(this.modelVersion)
                .append(", TopicCode=");
        return NameUtil.concat("Topic { ", NameUtil.appendAndBuild(this.topicCode, " }", builder));
    }
}
