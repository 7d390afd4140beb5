/*
 * Processes a PayRequest on a numbered channel and returns a PayResult.
 */
package app.payment;

import app.payment.request.PayRequest;

import app.payment.result.PayResult;

public interface PaymentHandler {

    PayResult handle(int channel, PayRequest request);
}
