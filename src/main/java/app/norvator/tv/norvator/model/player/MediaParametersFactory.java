package app.norvator.tv.norvator.model.player;

import app.norvator.tv.norvator.model.player.requests.MediaParametersRequest;

/** Builds the parameters of a media URL request. */
public interface MediaParametersFactory {
    MediaParametersRequest getMediaParametersRequest();
}
