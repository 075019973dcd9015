package app.draw;

import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.Test;

public class HttpPosterTest {
	@Test
	public void aRefusedConnectionGivesNoReply() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		HttpPoster poster = new HttpPoster();
		poster.setUrl("http://127.0.0.1:" + port + "/soft/game/common/connection_test.json");
		assertNull(poster.post("com=get_info"));
	}
}
