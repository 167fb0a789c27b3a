/*
 * Pages through a channel's personalized video feed with GraphQL. The first request creates the
 * feed with a mutation, and later requests query that feed by id, starting after the stored
 * cursor. getFeed chooses between them from feedOver, nextCursorId and feedId, which come from
 * FeedRepository and are not assigned in this class. Both paths hand the query text to
 * createAndExecuteFeedRequest.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.models.FeedResult

class ChannelFeedRepository: FeedRepository() {


    /**
     * Checked in order: feedOver wins and returns FeedOver with no request. Otherwise a missing
     * cursor or feed id, as on the first call, creates a new feed, and only when both are present
     * is the next page loaded; pageSize is passed through on either path.
     */
    internal suspend fun getFeed(channelId: String, pageSize: Int = 20): FeedResult {
        if (feedOver) {
            return FeedResult.FeedOver;
        } else if (nextCursorId == null || feedId == null) {
            return createFeed(channelId, pageSize);
        } else {
            return loadNextFeed(pageSize);
        }
    }

    /**
     * channelId and pageSize are spliced into the mutation text. With the default size it asks for
     * the first 20 items, and the reply may instead be a ChannelNotFoundError or Error carrying
     * only a message.
     */
    private suspend fun createFeed(channelId: String, pageSize: Int = 20): FeedResult {
        return createAndExecuteFeedRequest(
            """mutation {
  createChannelPersonalizedFeed(channelId: "$channelId")  {
  ... on Feed { 
     id
    itemsConnection(first: $pageSize) {
      pageInfo {
				startCursor
        endCursor
        hasPreviousPage
        hasNextPage
      }
      edges {
        cursor
        variant
        node {
          ... on Video {
            badge
            engagementUrl
            id
            videoType
            videoPosters {
              id
              format
              url
            }
            creator {
              id
              name
              username
              avatarUrl
            }
            videoFiles {
            fileUrl
            height
            width
            format
            hasWatermark
            }
            caption
            webShareUrl
            width
            height
            sharesCount
            viewsCount
            thumbnailUrl
            revealType
            hashtags
           	callToAction {
              trackUrl
              url
              type
              typeTranslation
            }
            
          	
              id
          }
        }
      }
    }
  }
  ... on ChannelNotFoundError{ 
   message
 }
  ... on Error{ 
   message
 }
 }
}"""
        )
    }

    /**
     * Its default of 2 applies only to direct calls, since getFeed always passes its own pageSize;
     * feedId and nextCursorId are read at the moment the query string is built.
     */
    private suspend fun loadNextFeed(pageSize: Int = 2): FeedResult {
        FwSDK.debug("createFeed")
        return createAndExecuteFeedRequest(
            """{
  feed(id: "$feedId")
  {
    ... on Feed { 
      id
      itemsConnection(first: $pageSize, after: "$nextCursorId") {
        pageInfo {
          startCursor
          endCursor
          hasPreviousPage
          hasNextPage
      	}
        edges {
          cursor
          variant
          node {
            ... on Video {
            badge
            engagementUrl
            id
            videoType
            videoPosters {
              id
              format
              url
            }
            creator {
              id
              name
              username
              avatarUrl
            }
            videoFiles {
            fileUrl
            height
            width
            format
            hasWatermark
            }
            caption
            webShareUrl
            width
            height
            sharesCount
            viewsCount
            thumbnailUrl
            revealType
            hashtags
           	callToAction {
              trackUrl
              url
              type
              typeTranslation
            }
            
          	
              id
              }
            }
          }
        }
    }
    ... on FeedNotFoundError {
      message
    }
  ... on Error{ 
   message
   }
  }
}"""
        )
    }
}
