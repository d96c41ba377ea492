package com.loopj.android.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for what the app's fork of android-async-http adds to 1.4.4 (AsyncHttpRequest's
 * nested RetryRequestHandler and the post overloads that take one): a client whose post can be
 * given a per-request retry handler. A failed execution (an exception, or a status of 300 or more)
 * is counted; retryRequest decides whether the same request is sent again, and otherwise
 * executeCallback decides whether the failure reaches the response handler. The response handler
 * hears one start and one finish for all executions.
 */
public class RetryAsyncHttpClient extends AsyncHttpClient {

	public interface RetryRequestHandler {
		boolean retryRequest(Throwable cause, int executionCount, HttpResponse response);

		boolean executeCallback(Throwable cause, int executionCount, HttpResponse response);
	}

	public RequestHandle post(final Context context, final String url, final HttpEntity entity, final String contentType,
			ResponseHandlerInterface responseHandler, RetryRequestHandler retryHandler) {
		return post(context, url, entity, contentType, new RetryingHandler(responseHandler, retryHandler) {
			@Override
			void resend() {
				post(context, url, entity, contentType, this);
			}
		});
	}

	public RequestHandle post(final String url, final RequestParams params, ResponseHandlerInterface responseHandler,
			RetryRequestHandler retryHandler) {
		return post(url, params, new RetryingHandler(responseHandler, retryHandler) {
			@Override
			void resend() {
				post(url, params, this);
			}
		});
	}

	private abstract static class RetryingHandler implements ResponseHandlerInterface {

		private final ResponseHandlerInterface handler;

		private final RetryRequestHandler retryHandler;

		private final AtomicInteger executions = new AtomicInteger();

		/** Finish messages of executions that were sent again, which the handler does not hear. */
		private final AtomicInteger finishesToSkip = new AtomicInteger();

		RetryingHandler(ResponseHandlerInterface handler, RetryRequestHandler retryHandler) {
			this.handler = handler;
			this.retryHandler = retryHandler;
		}

		abstract void resend();

		/** Counts a failed execution; true when the failure is to reach the handler. */
		private boolean onFailed(Throwable cause, HttpResponse response) {
			int count = executions.incrementAndGet();
			if (retryHandler != null && retryHandler.retryRequest(cause, count, response)) {
				finishesToSkip.incrementAndGet();
				resend();
				return false;
			}
			return retryHandler == null || retryHandler.executeCallback(cause, count, response);
		}

		@Override
		public void sendResponseMessage(HttpResponse response) throws IOException {
			int status = response.getStatusLine().getStatusCode();
			if (status >= 300 && !onFailed(new HttpResponseException(status, response.getStatusLine().getReasonPhrase()), response)) {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				return;
			}
			handler.sendResponseMessage(response);
		}

		@Override
		public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (onFailed(error, null)) {
				handler.sendFailureMessage(statusCode, headers, responseBody, error);
			}
		}

		@Override
		public void sendStartMessage() {
			if (executions.get() == 0) {
				handler.sendStartMessage();
			}
		}

		@Override
		public void sendFinishMessage() {
			if (finishesToSkip.get() > 0 && finishesToSkip.decrementAndGet() >= 0) {
				return;
			}
			handler.sendFinishMessage();
		}

		@Override
		public void sendProgressMessage(int bytesWritten, int bytesTotal) {
			handler.sendProgressMessage(bytesWritten, bytesTotal);
		}

		@Override
		public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
			handler.sendSuccessMessage(statusCode, headers, responseBody);
		}

		@Override
		public void sendRetryMessage() {
			handler.sendRetryMessage();
		}

		@Override
		public URI getRequestURI() {
			return handler.getRequestURI();
		}

		@Override
		public Header[] getRequestHeaders() {
			return handler.getRequestHeaders();
		}

		@Override
		public void setRequestURI(URI requestURI) {
			handler.setRequestURI(requestURI);
		}

		@Override
		public void setRequestHeaders(Header[] requestHeaders) {
			handler.setRequestHeaders(requestHeaders);
		}

		@Override
		public void setUseSynchronousMode(boolean useSynchronousMode) {
			handler.setUseSynchronousMode(useSynchronousMode);
		}
	}
}
