// Stand-in for the Midas billing SDK's game-currency recharge request (saveValue is the amount).
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
