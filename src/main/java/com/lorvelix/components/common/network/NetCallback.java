/*
 * Two-way result contract: onSuccess takes the success value and onFailed takes the failure value.
 */
package com.lorvelix.components.common.network;

public interface NetCallback<SResult, FResult> {

    public void onSuccess(SResult result);

    public void onFailed(FResult result);
}
