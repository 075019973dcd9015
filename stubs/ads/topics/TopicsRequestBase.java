// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The topics service's client: builds the platform request and asks the service for the topics.
package ads.topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class TopicsRequestBase {
	public final TopicsManager topicsManager;
	public TopicsRequestBase(TopicsManager topicsManager) { this.topicsManager = topicsManager; }

	public GetTopicsRequest createRequest(TopicsRequestParams params) {
		return new GetTopicsRequest.Builder().setAdsSdkName(params.adsSdkName).build();
	}

	// Asks the service and waits for its answer: the topics as a TopicList of TaxonomyInfo
	public static Object getTopicsInternal(TopicsRequestBase base, TopicsRequestParams params, Object continuation) {
		// Blocks the calling thread until the service answers and ignores continuation, whereas
		// the androidx ads library's getTopics suspends. A service error comes out as
		// IllegalStateException.
		CompletableFuture<GetTopicsResponse> answer = new CompletableFuture<>();
		base.topicsManager.getTopics(base.createRequest(params), Runnable::run, new OutcomeReceiver<GetTopicsResponse, Exception>() {
			@Override public void onResult(GetTopicsResponse response) { answer.complete(response); }
			@Override public void onError(Exception error) { answer.completeExceptionally(error); }
		});
		try {
			ArrayList topics = new ArrayList();
			for (Topic topic : answer.get().getTopics()) {
				topics.add(new TaxonomyInfo(topic.getTaxonomyVersion(), topic.getModelVersion(), topic.getTopicId()));
			}
			return new TopicList(topics);
		} catch (InterruptedException | ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}
}
