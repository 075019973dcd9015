/*
 * Continuation that resumes TopicsRequestBase.getTopicsInternal. When i receives a result, it
 * stores it in result, sets the top bit of label, and calls that method again on the owning
 * request, passing itself as the continuation.
 */
package ads.topics;

/**
 * TopicsRequestBase のトピック取得処理を再開するための継続。
 */
public final class TopicsContinuation extends k2.b_2 {

    public TopicsRequestBase instance;

    public Object result;

    public final TopicsRequestBase this$0;

    public int label;

    public TopicsContinuation(TopicsRequestBase topicsRequest, i2.d_2 completion) {
        super(completion);
        this.this$0 = topicsRequest;
    }

    @Override
    public final Object i(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return TopicsRequestBase.getTopicsInternal(this.this$0, null, this);
    }
}
