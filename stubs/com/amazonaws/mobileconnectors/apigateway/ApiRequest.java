// Stand-in for the API Gateway SDK (not served by Maven): the type of a hand-built request; the code only names it.
package com.amazonaws.mobileconnectors.apigateway;

public class ApiRequest {
}
