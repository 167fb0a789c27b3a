/*
 * Pages through a recommended video feed using hand-built GraphQL text. getFeed reports FeedOver
 * once the inherited feedOver flag is set. While the inherited feedId or nextCursorId is null, it
 * starts a new discover feed; otherwise it requests the page after nextCursorId. Both requests ask
 * for the same page info and video fields and pass the query string to
 * createAndExecuteFeedRequest.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.models.FeedResult

class RecommendedFeedRepository : FeedRepository() {

    /**
     * The default page size is 20 and is passed to both branches, so loadNextFeed's own default of
     * 2 does not apply here.
     */
    internal suspend fun getFeed(limitPerLoad: Int = 20): FeedResult {
        return if(feedOver)
            FeedResult.FeedOver
        else if(nextCursorId == null || feedId == null)
            createFeed(limitPerLoad)
        else
            loadNextFeed(limitPerLoad)
    }

    /**
     * The createDiscoverFeed mutation returns either a Feed, with its first limitPerLoad items
     * plus startCursor, endCursor and hasNextPage, or an Error carrying a message.
     */
    private suspend fun createFeed(limitPerLoad: Int): FeedResult {
        var query = "mutation {\n  createDiscoverFeed {\n  ... on Feed { \n     id\n    itemsConnection(first: " +
                limitPerLoad +
                ") {\n      pageInfo {\n\t\t\t\tstartCursor\n        endCursor\n        hasPreviousPage\n        hasNextPage\n      }\n" +
                "      edges {\n        cursor\n        variant\n        node {\n          ... on Video {\n" +
                "            badge\n            engagementUrl\n            id\n            videoType\n" +
                "            videoPosters {\n              id\n              format\n              url\n            }\n" +
                "            creator {\n              id\n              name\n              username\n              avatarUrl\n            }\n" +
                "            videoFiles {\n            fileUrl\n            height\n            width\n            format\n            hasWatermark\n            }\n" +
                "            caption\n            webShareUrl\n            width\n            height\n            sharesCount\n" +
                "            viewsCount\n            thumbnailUrl\n            revealType\n            hashtags\n" +
                "           \tcallToAction {\n              trackUrl\n              url\n              type\n              typeTranslation\n            }\n" +
                "            \n          \t\n              id\n          }\n        }\n      }\n    }\n  }\n" +
                "  ... on Error{ \n   message\n   }\n }\n}"
        return createAndExecuteFeedRequest(query)
    }

    /**
     * Queries by feed id with after set to nextCursorId, so the page starts just past that cursor;
     * FeedNotFoundError and Error both resolve to a message.
     */
    private suspend fun loadNextFeed(limitPerLoad: Int = 2): FeedResult {
        FwSDK.debug("createFeed")
        // feedId and nextCursorId are spliced into quoted literals as they are; getFeed calls this
        // only when both are non-null.
        val query = "{\n  feed(id: \"" + feedId +
                "\")\n  {\n    ... on Feed { \n      id\n      itemsConnection(first: " + limitPerLoad + ", after: \"" +
                nextCursorId +
                "\") {\n        pageInfo {\n          startCursor\n          endCursor\n          hasPreviousPage\n          hasNextPage\n      \t}\n" +
                "        edges {\n          cursor\n          variant\n          node {\n            ... on Video {\n" +
                "            badge\n            engagementUrl\n            id\n            videoType\n" +
                "            videoPosters {\n              id\n              format\n              url\n            }\n" +
                "            creator {\n              id\n              name\n              username\n              avatarUrl\n            }\n" +
                "            videoFiles {\n            fileUrl\n            height\n            width\n            format\n            hasWatermark\n            }\n" +
                "            caption\n            webShareUrl\n            width\n            height\n            sharesCount\n" +
                "            viewsCount\n            thumbnailUrl\n            revealType\n            hashtags\n" +
                "           \tcallToAction {\n              trackUrl\n              url\n              type\n              typeTranslation\n            }\n" +
                "            \n          \t\n              id\n              }\n            }\n          }\n        }\n    }\n" +
                "    ... on FeedNotFoundError {\n      message\n    }\n  ... on Error{ \n   message\n   }\n  }\n}"
        return createAndExecuteFeedRequest(query)
    }

}
