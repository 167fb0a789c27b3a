/*
 * Turns exceptions from API calls into one of three HiDubaiApiException kinds (common, action or
 * silent), told apart by type and carrying a status code. One shared instance comes from
 * getInstance. Every method except getExceptionForOkHttp follows the same outline. For an
 * ApiClientException, an interrupted I/O cause other than a socket timeout is silent at once;
 * otherwise the status is logged and switched on with a table for each endpoint, and status 0 is
 * split into timeout or unknown host (common) versus the rest (silent). A NullPointerException
 * becomes silent and anything else becomes common, both with code -1.
 */
package com.ralvivel.app.walif.exceptions;

import android.util.Log;

import com.amazonaws.mobileconnectors.apigateway.ApiClientException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ExceptionMapper {
    /**
     * Compared in each status-0 branch with getErrorMessage(), not getMessage(); only an exact,
     * case-sensitive match counts as a timeout.
     */
    public static final String TIMEOUT = "timeout";
    /**
     * Status code given to every exception that getExceptionForOkHttp builds, since that path
     * reads no HTTP status.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Created lazily by getInstance and shared by all callers; the mapper holds no other state, so
     * one instance serves every endpoint.
     */
    private static ExceptionMapper exceptionMapper;

    /**
     * The null check is repeated inside the lock on the class, so a thread that waited while
     * another thread created the instance returns that instance instead of building a second one.
     */
    public static ExceptionMapper getInstance() {
        if(exceptionMapper == null) {
            synchronized (ExceptionMapper.class) {
                if(exceptionMapper == null) {
                    exceptionMapper = new ExceptionMapper();
                }
            }
        }
        return exceptionMapper;
    }

    /**
     * Status codes play no part here: a SocketTimeoutException, any other IOException and any
     * other exception all come back as a common exception with DEFAULT_CODE, the original message
     * and ex as the cause.
     */
    public HiDubaiApiException getExceptionForOkHttp(Exception ex) {
        if(ex instanceof SocketTimeoutException) {
            return new HiDubaiApiCommonException(DEFAULT_CODE, ex.getMessage(), ex);
        } else if(ex instanceof IOException) {
            return new HiDubaiApiCommonException(DEFAULT_CODE, ex.getMessage(), ex);
        } else {
            return new HiDubaiApiCommonException(DEFAULT_CODE, ex.getMessage(), ex);
        }
    }

    /**
     * General table: 403 and 504 become common, status 0 is split on its cause, and any other
     * status, for example 404 or 500, is silent. Trace: status 0 with an UnknownHostException
     * cause passes the interrupted check, since that class is not an InterruptedIOException, and
     * becomes common with code 0.
     */
    public HiDubaiApiException getException(Exception ex) {
        if (ex instanceof ApiClientException) {
            // An interrupted read or write, for example a cancelled call, is checked before the
            // status code and, unless it is a socket timeout, is always silent.
            if (((ApiClientException) ex).getCause() instanceof InterruptedIOException && !(((ApiClientException) ex).getCause() instanceof SocketTimeoutException)) {
                return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
            // Logged only after the interrupted check, so interrupted calls leave no log line
            // here.
            Log.e("Api error", ((ApiClientException) ex).getStatusCode() + " was the code");
            switch (((ApiClientException) ex).getStatusCode()) {
                case 403:
                case 504:
                   return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(),  ex.getMessage(), (ApiClientException)ex);
                case 0:
                    // The null test comes first because getErrorMessage() can be null, and calling
                    // equals on it would throw. A SocketTimeoutException cause can only reach this
                    // test because the interrupted check let it through.
                    if ((((ApiClientException) ex).getErrorMessage() != null && ((ApiClientException) ex).getErrorMessage().equals(TIMEOUT)) || (((ApiClientException) ex).getCause() instanceof SocketTimeoutException) || (((ApiClientException) ex).getCause() instanceof UnknownHostException)) {
                        return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    } else {
                        Log.e("Error", "IIO Direct");
                        return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    }
                default:
                    return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
        } else if (ex instanceof NullPointerException) {
            // Non-API exceptions have no HTTP status, so -1 marks them; a NullPointerException is
            // silent, and every other exception falls to the common branch below.
            return new HiDubaiApiSilentException(-1, ex.getMessage(), ex);
        } else {
            Log.e("Error", "IIO Direct");
            return new HiDubaiApiCommonException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Same outline as getException, plus one row: status 500 becomes an action exception. For 500
     * the message is the server's getErrorMessage(), not ex.getMessage(), so it may be null. The
     * case order in the switch does not change the result because every case returns.
     */
    public HiDubaiApiException getExceptionForEmPay(Exception ex) {
        if (ex instanceof ApiClientException) {
            if (((ApiClientException) ex).getCause() instanceof InterruptedIOException && !(((ApiClientException) ex).getCause() instanceof SocketTimeoutException)) {
                return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
            Log.e("Api error", ((ApiClientException) ex).getStatusCode() + " was the code");
            switch (((ApiClientException) ex).getStatusCode()) {
                case 0:
                    if ((((ApiClientException) ex).getErrorMessage() != null && ((ApiClientException) ex).getErrorMessage().equals(TIMEOUT)) || (((ApiClientException) ex).getCause() instanceof SocketTimeoutException) || (((ApiClientException) ex).getCause() instanceof UnknownHostException)) {
                        return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    } else {
                        Log.e("Error", "IIO Direct");
                        return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    }
                case 403:
                case 504:
                    return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                case 500:
                    // Trace: a 500 whose error message is "card declined" yields an action
                    // exception with code 500 and that text as its message.
                    return new HiDubaiApiActionException(((ApiClientException) ex).getStatusCode(), ((ApiClientException) ex).getErrorMessage(), (ApiClientException)ex);
                default:
                    return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
        } else if (ex instanceof NullPointerException) {
            return new HiDubaiApiSilentException(-1, ex.getMessage(), ex);
        } else {
            Log.e("Error", "IIO Direct");
            return new HiDubaiApiCommonException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Differs from getException only at 403: here only 504 is listed as common, so a 403 falls to
     * the default and is silent, as is, for example, a 500.
     */
    public HiDubaiApiException getExceptionForHiDubaiApis(Exception ex) {
        if (ex instanceof ApiClientException) {
            if (((ApiClientException) ex).getCause() instanceof InterruptedIOException && !(((ApiClientException) ex).getCause() instanceof SocketTimeoutException)) {
                return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
            Log.e("Api error", ((ApiClientException) ex).getStatusCode() + " was the code");
            switch (((ApiClientException) ex).getStatusCode()) {
                case 504:
                    return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                case 0:
                    if ((((ApiClientException) ex).getErrorMessage() != null && ((ApiClientException) ex).getErrorMessage().equals(TIMEOUT)) || (((ApiClientException) ex).getCause() instanceof SocketTimeoutException) || (((ApiClientException) ex).getCause() instanceof UnknownHostException)) {
                        return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    } else {
                        Log.e("Error", "IIO Direct");
                        return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    }
                default:
                    return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
        } else if (ex instanceof NullPointerException) {
            return new HiDubaiApiSilentException(-1, ex.getMessage(), ex);
        } else {
            Log.e("Error", "IIO Direct");
            return new HiDubaiApiCommonException(-1, ex.getMessage(), ex);
        }
    }


    /**
     * The default is reversed here: any status other than 403 and 0, for example 404 or 500,
     * becomes common, and 403 becomes an action exception. The status-0 split matches the other
     * methods, but its silent branch writes no extra log line.
     */
    public HiDubaiApiException getExceptionForFollow(Exception ex) {
        if (ex instanceof ApiClientException) {
            if (((ApiClientException) ex).getCause() instanceof InterruptedIOException && !(((ApiClientException) ex).getCause() instanceof SocketTimeoutException)) {
                return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
            Log.e("Api error", ((ApiClientException) ex).getStatusCode() + " was the code");
            switch (((ApiClientException) ex).getStatusCode()) {
                case 403:
                    return new HiDubaiApiActionException(((ApiClientException) ex).getStatusCode(),  ex.getMessage(), (ApiClientException)ex);
                case 0:
                    if ((((ApiClientException) ex).getErrorMessage() != null && ((ApiClientException) ex).getErrorMessage().equals(TIMEOUT)) || (((ApiClientException) ex).getCause() instanceof SocketTimeoutException) || (((ApiClientException) ex).getCause() instanceof UnknownHostException)) {
                        return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    } else {
                        return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    }
                default:
                    return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
        } else if (ex instanceof NullPointerException) {
            return new HiDubaiApiSilentException(-1, ex.getMessage(), ex);
        } else {
            return new HiDubaiApiCommonException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * A 409 becomes an action exception with code 409, and any other nonzero status, for example
     * 400 or 500, becomes common. Interrupted and status-0 handling match the other methods.
     */
    public HiDubaiApiException getExceptionForSignUp(Exception ex) {
        if (ex instanceof ApiClientException) {
            if (((ApiClientException) ex).getCause() instanceof InterruptedIOException && !(((ApiClientException) ex).getCause() instanceof SocketTimeoutException)) {
                return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
            Log.e("Api error", ((ApiClientException) ex).getStatusCode() + " was the code");
            switch (((ApiClientException) ex).getStatusCode()) {
                case 409:
                    return new HiDubaiApiActionException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                case 0:
                    if ((((ApiClientException) ex).getErrorMessage() != null && ((ApiClientException) ex).getErrorMessage().equals(TIMEOUT)) || (((ApiClientException) ex).getCause() instanceof SocketTimeoutException) || (((ApiClientException) ex).getCause() instanceof UnknownHostException)) {
                        return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    } else {
                        return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    }
                default:
                    return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
        } else if (ex instanceof NullPointerException) {
            return new HiDubaiApiSilentException(-1, ex.getMessage(), ex);
        } else {
            return new HiDubaiApiCommonException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Both 403 and 409 become action exceptions, and any other nonzero status becomes common. For
     * example, a 409 gives an action exception with code 409, while a 404 gives a common one with
     * code 404.
     */
    public HiDubaiApiException getExceptionForEmailVerification(Exception ex) {
        if (ex instanceof ApiClientException) {
            if (((ApiClientException) ex).getCause() instanceof InterruptedIOException && !(((ApiClientException) ex).getCause() instanceof SocketTimeoutException)) {
                return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
            Log.e("Api error", ((ApiClientException) ex).getStatusCode() + " was the code");
            switch (((ApiClientException) ex).getStatusCode()) {
                case 403:
                case 409:
                    return new HiDubaiApiActionException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                case 0:
                    if ((((ApiClientException) ex).getErrorMessage() != null && ((ApiClientException) ex).getErrorMessage().equals(TIMEOUT)) || (((ApiClientException) ex).getCause() instanceof SocketTimeoutException) || (((ApiClientException) ex).getCause() instanceof UnknownHostException)) {
                        return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    } else {
                        return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    }
                default:
                    return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
        } else if (ex instanceof NullPointerException) {
            return new HiDubaiApiSilentException(-1, ex.getMessage(), ex);
        } else {
            return new HiDubaiApiCommonException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Only 400 becomes an action exception; 403 and 504 are common, and any other status, for
     * example 409 or 500, is silent. The NullPointerException and fallback branches build their
     * exceptions without a log line.
     */
    public HiDubaiApiException getExceptionForPostReview(Exception ex) {
        if (ex instanceof ApiClientException) {
            if (((ApiClientException) ex).getCause() instanceof InterruptedIOException && !(((ApiClientException) ex).getCause() instanceof SocketTimeoutException)) {
                return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
            Log.e("Api error", ((ApiClientException) ex).getStatusCode() + " was the code");
            switch (((ApiClientException) ex).getStatusCode()) {
                case 400:
                    return new HiDubaiApiActionException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                case 403:
                case 504:
                    return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                case 0:
                    if ((((ApiClientException) ex).getErrorMessage() != null && ((ApiClientException) ex).getErrorMessage().equals(TIMEOUT)) || (((ApiClientException) ex).getCause() instanceof SocketTimeoutException) || (((ApiClientException) ex).getCause() instanceof UnknownHostException)) {
                        return new HiDubaiApiCommonException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    } else {
                        return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
                    }
                default:
                    return new HiDubaiApiSilentException(((ApiClientException) ex).getStatusCode(), ex.getMessage(), (ApiClientException)ex);
            }
        } else if (ex instanceof NullPointerException) {
            return new HiDubaiApiSilentException(-1, ex.getMessage(), ex);
        } else {
            return new HiDubaiApiCommonException(-1, ex.getMessage(), ex);
        }
    }
}
