/*
 * Chooses how the Topics request is built according to variant. The variant is fixed at
 * construction, so every createRequest call on one instance takes the same path.
 */
package ads.topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.TopicsManager;

import compat.TopicsBuilders;

/**
 * TopicsManager 向けの GetTopicsRequest を生成するクラス。
 * variant が 1 の場合はパラメータから GetTopicsRequest を組み立て、
 * それ以外は基底クラスの処理に任せる。
 */
public final class TopicsRequestFactory extends TopicsRequestBase {
    public final int variant;

    public TopicsRequestFactory(TopicsManager topicsManager, int variant) {
        super(topicsManager);
        this.variant = variant;
    }

    @Override
    public GetTopicsRequest createRequest(TopicsRequestParams request) {
        // Only variant 1 copies both adsSdkName and shouldRecordObservation onto a builder from
        // TopicsBuilders. Any other value, for example 0, falls out of the switch and uses the
        // base class's request.
        switch (this.variant) {
            case 1:
                var getTopicsRequestBuilder = TopicsBuilders.newRequestBuilder();
                var request3 = getTopicsRequestBuilder.setAdsSdkName(
                            request.adsSdkName
                        )
                        .setShouldRecordObservation(
                            request.shouldRecordObservation
                        )
                        .build();
                return request3;
        }
        return super.createRequest(request);
    }
}
