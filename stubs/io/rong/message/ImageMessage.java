/*
 * Stand-in for RongCloud's ImageMessage (a chat service no registry serves): a picture, kept as its
 * local file uri (nothing is uploaded: the chat cloud is in this process).
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri thumUri;

    private ImageMessage(Uri thumUri) {
        this.thumUri = thumUri;
    }

    /** The picture is shown from its thumbnail uri; the full-size flag has no meaning without an upload. */
    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        return new ImageMessage(thumUri);
    }

    public Uri getThumUri() {
        return thumUri;
    }
}
