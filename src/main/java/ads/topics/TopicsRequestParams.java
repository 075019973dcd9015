/*
 * Value object holding the two request settings. The constructor fixes the SDK name, so only the
 * record-observation flag can differ between instances. Equality, hashing and toString all cover
 * both fields.
 */
package ads.topics;

/**
 * Topics API の GetTopicsRequest に渡すパラメータを保持する自前クラス。
 */
public final class TopicsRequestParams {
    public final String adsSdkName;
    public final boolean shouldRecordObservation;

    public TopicsRequestParams(boolean shouldRecordObservation) {
        this.adsSdkName = "com.google.android.gms.ads";
        this.shouldRecordObservation = shouldRecordObservation;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if (o instanceof TopicsRequestParams) {
            TopicsRequestParams other = (TopicsRequestParams) o;
            var ret = q2.e.a(this.adsSdkName, other.adsSdkName)
                    && this.shouldRecordObservation == other.shouldRecordObservation;
            return ret;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = this.adsSdkName.hashCode();
        // Mirrors Boolean.hashCode, which gives 1231 for true and 1237 for false. The result is
        // the name's hash times 31 plus that value.
        hash = hash * 31 + (this.shouldRecordObservation ? 1231 : 1237);
        return hash;
    }

    @Override
    public String toString() {
        return "GetTopicsRequest:"
                + " adsSdkName=" + this.adsSdkName
                + ", shouldRecordObservation=" + this.shouldRecordObservation;
    }
}
