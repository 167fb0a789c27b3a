// Stand-in for the API Gateway SDK (not served by Maven): the type of a raw response; the code only names it.
package com.amazonaws.mobileconnectors.apigateway;

public class ApiResponse {
}
