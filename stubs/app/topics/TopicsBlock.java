// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The block that gets a client's topics.
package app.topics;

import java.util.concurrent.Callable;

public class TopicsBlock implements Callable {
	public final TopicsClient client;
	public final ads.topics.TopicsRequestParams params;
	public TopicsBlock(TopicsClient client, ads.topics.TopicsRequestParams params, Object continuation) {
		this.client = client;
		this.params = params;
	}
	@Override public Object call() { return ads.topics.TopicsRequestBase.getTopicsInternal(client.service, params, null); }
}
