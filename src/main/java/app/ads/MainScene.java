package app.ads;

/** The scene the view holds until a game mode hands it its own: it shows nothing. */
public final class MainScene extends ForwardingListener {
}
