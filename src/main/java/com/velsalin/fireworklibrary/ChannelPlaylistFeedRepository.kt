/*
 * Builds the GraphQL text for one channel playlist feed and passes it to
 * createAndExecuteFeedRequest, which sends it and updates the shared paging state.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.models.FeedResult

/**
 * The feed of one playlist of a channel; paging as in ChannelFeedRepository.
 */
class ChannelPlaylistFeedRepository : FeedRepository() {

    /**
     * Chooses the query from FeedRepository's state. When feedOver is set it returns FeedOver with
     * no request. A missing feedId or cursor, as on the first call or after an expiry, creates a
     * feed; otherwise the next page is asked for after the saved cursor.
     */
    internal suspend fun getFeed(channelId: String, playlistId: String, pageSize: Int = 20): FeedResult {
        return if (feedOver) {
            FeedResult.FeedOver
        } else if (nextCursorId == null || feedId == null) {
            createAndExecuteFeedRequest(
                "mutation {\n  createPlaylistFeed(channelId: \"$channelId\", playlistId: \"$playlistId\") {\n" +
                        "  ... on Feed {\n    id\n    itemsConnection(first: $pageSize) {$ITEMS}\n  }\n" +
                        "  ... on Error {\n    message\n  }\n }\n}"
            )
        } else {
            // A FeedNotFoundError has no itemsConnection, so with feedId and cursor set the base
            // class reports FeedExpired.
            createAndExecuteFeedRequest(
                "{\n  feed(id: \"$feedId\") {\n  ... on Feed {\n    id\n" +
                        "    itemsConnection(first: $pageSize, after: \"$nextCursorId\") {$ITEMS}\n  }\n" +
                        "  ... on FeedNotFoundError {\n    message\n  }\n  ... on Error {\n    message\n  }\n }\n}"
            )
        }
    }

    /**
     * ITEMS lists the video fields that toVideo reads.
     */
    private companion object {
        const val ITEMS = "\n      pageInfo { startCursor endCursor hasPreviousPage hasNextPage }\n" +
                "      edges { cursor variant node { ... on Video {\n" +
                "        badge engagementUrl id videoType caption webShareUrl width height sharesCount\n" +
                "        viewsCount thumbnailUrl revealType hashtags\n" +
                "        videoPosters { id format url }\n        creator { id name username avatarUrl }\n" +
                "        videoFiles { fileUrl height width format hasWatermark }\n" +
                "        callToAction { trackUrl url type typeTranslation }\n      } } }\n    "
    }
}
