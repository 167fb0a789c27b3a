/*
 * Fetches ad configuration over HTTP for either an app id or a channel id and parses the response
 * body with the parser inherited from AdConfigRepository. Both methods build a one-entry query map
 * that differs only in its key, send it with FwSDK's request header to the same web-service call,
 * and run the blocking Retrofit execute() on the IO dispatcher. A non-success response, a null
 * body or too-short input yields null. AdConfigFactory caches only non-null results, so a null
 * answer leads to a fresh request on the next lookup. The object also holds a constant sample
 * config in the JSON shape the parser reads.
 */
package com.velsalin.fireworklibrary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Being an object, it is reached by AdConfigFactory as AdConfigRepositoryImpl without
 * construction.
 */
object AdConfigRepositoryImpl : AdConfigRepository {

    /**
     * Sends {"appId": id} as query parameters. Parse errors from parseAdConfig and exceptions
     * thrown by execute() are not caught here and surface through coroutineScope to the caller.
     */
    override suspend fun getAdConfigForApp(id: String): AdConfig? {
        return coroutineScope {
            // A fresh map is built per call, so concurrent requests share no query state.
            val queryMap = HashMap<String, String>()
            queryMap["appId"] = id
            // execute() blocks the calling thread until the response arrives, so it runs on
            // Dispatchers.IO instead of the caller's dispatcher; the block's last expression
            // becomes config.
            val config = withContext(Dispatchers.IO) {
                val response: Response<String?> =
                    FwSDK.fireworkWebService.getAdConfigurationoV3(queryMap, FwSDK.getRequestHeader()).execute()
                // Only 2xx responses are parsed; an error status ends in null rather than an
                // exception.
                if (response.isSuccessful) {
                    // A null body skips parsing and also produces null.
                    response.body()?.let { json: String ->
                        AdConfigRepositoryImpl.parseAdConfig(json)
                    }
                } else {
                    null
                }
            }
            // config is null whenever the request failed or the body was absent, empty or too
            // short to parse.
            config
        }
    }

    /**
     * Identical to getAdConfigForApp except that the id goes under the "siteId" key, so channel
     * and app ids share one endpoint and one parsing path.
     */
    override suspend fun getAdConfigForChannel(id: String): AdConfig? {
        return coroutineScope {
            val queryMap = HashMap<String, String>()
            queryMap["siteId"] = id
            // Uses the same IO switch and execute() call as the app path; the header is fetched
            // from FwSDK.getRequestHeader() on every call.
            val config = withContext(Dispatchers.IO) {
                val response: Response<String?> =
                    FwSDK.fireworkWebService.getAdConfigurationoV3(queryMap, FwSDK.getRequestHeader()).execute()
                if (response.isSuccessful) {
                    response.body()?.let { json: String ->
                        AdConfigRepositoryImpl.parseAdConfig(json)
                    }
                } else {
                    null
                }
            }
            config
        }
    }

    /**
     * Sample response with three placements: display, interstitial and preroll. Fed to
     * parseAdConfig, the interstitial's ad_video_interval 3 and initial_offset 2 would be stored
     * as 1 and 0, while the other two keep 3 and 2, and tags without ad_format would get an empty
     * string.
     */
    private const val payLoad = "{\n" +
            "    \"ad_target_platform\": \"android_sdk\",\n" +
            "    \"context\": \"embed\",\n" +
            "    \"dedupe_direct_ads\": false,\n" +
            "    \"id\": \"4847O5\",\n" +
            "    \"placements\": [\n" +
            "        {\n" +
            "            \"ad_tags\": [\n" +
            "                {\n" +
            "                    \"ad_insertion_method\": \"CSAI\",\n" +
            "                    \"ad_sdk\": \"admob\",\n" +
            "                    \"ad_system\": \"admob\",\n" +
            "                    \"ad_format\": \"banner\",\n" +
            "                    \"ad_tag\": \"ca-app-pub-0000000000000000/0000000001\",\n" +
            "                    \"custom_params\": \"{}\",\n" +
            "                    \"id\": \"w1L6OQ\",\n" +
            "                    \"media_type\": \"display\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"ad_video_interval\": 3,\n" +
            "            \"id\": \"K8DQ14\",\n" +
            "            \"initial_offset\": 2,\n" +
            "            \"placement_type\": \"display\",\n" +
            "            \"refresh_interval\": 90\n" +
            "        },\n" +
            "        {\n" +
            "            \"ad_tags\": [\n" +
            "                {\n" +
            "                    \"ad_insertion_method\": \"SSAI\",\n" +
            "                    \"ad_sdk\": null,\n" +
            "                    \"ad_system\": \"gam\",\n" +
            "                    \"ad_tag\": \"https://pubads.g.doubleclick.net/gampad/ads?iu=/0000000000/AD_UNIT_PLACEHOLDER&description_url=&tfcd=0&npa=0&sz=640x480&cust_params=Position%3Dfeed_interstitial&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&impl=s&correlator=\",\n" +
            "                    \"custom_params\": \"{}\",\n" +
            "                    \"id\": \"y1kw1j\",\n" +
            "                    \"media_type\": \"video\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"ad_insertion_method\": \"CSAI\",\n" +
            "                    \"ad_sdk\": \"ima\",\n" +
            "                    \"ad_system\": \"gam\",\n" +
            "                    \"ad_tag\": \"https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator=\",\n" +
            "                    \"custom_params\": \"{}\",\n" +
            "                    \"id\": \"KeGoe9\",\n" +
            "                    \"media_type\": \"video\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"ad_insertion_method\": \"CSAI\",\n" +
            "                    \"ad_sdk\": \"admob\",\n" +
            "                    \"ad_system\": \"admob\",\n" +
            "                    \"ad_format\": \"rewarded\",\n" +
            "                    \"ad_tag\": \"ca-app-pub-0000000000000000/0000000002\",\n" +
            "                    \"custom_params\": \"{}\",\n" +
            "                    \"id\": \"Yebjej\",\n" +
            "                    \"media_type\": \"video\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"ad_insertion_method\": \"CSAI\",\n" +
            "                    \"ad_sdk\": \"admob\",\n" +
            "                    \"ad_system\": \"admob\",\n" +
            "                    \"ad_format\": \"native\",\n" +
            "                    \"ad_tag\": \"ca-app-pub-0000000000000000/0000000003\",\n" +
            "                    \"custom_params\": \"{}\",\n" +
            "                    \"id\": \"N13G12\",\n" +
            "                    \"media_type\": \"display\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"ad_video_interval\": 3,\n" +
            "            \"id\": \"y1J7en\",\n" +
            "            \"initial_offset\": 2,\n" +
            "            \"placement_type\": \"interstitial\",\n" +
            "            \"refresh_interval\": 90\n" +
            "        },\n" +
            "        {\n" +
            "            \"ad_tags\": [\n" +
            "                {\n" +
            "                    \"ad_insertion_method\": \"CSAI\",\n" +
            "                    \"ad_sdk\": \"ima\",\n" +
            "                    \"ad_system\": \"gam\",\n" +
            "                    \"ad_tag\": \"https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator=\",\n" +
            "                    \"custom_params\": \"{}\",\n" +
            "                    \"id\": \"ZOjEek\",\n" +
            "                    \"media_type\": \"video\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"ad_video_interval\": 3,\n" +
            "            \"id\": \"58Z4eP\",\n" +
            "            \"initial_offset\": 2,\n" +
            "            \"placement_type\": \"preroll\",\n" +
            "            \"refresh_interval\": 90\n" +
            "        }\n" +
            "    ],\n" +
            "    \"presentation_type\": null\n" +
            "}\n"
}
