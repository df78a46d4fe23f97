// Stand-in for the UC game SDK's paid order (the host SDK can't be had here).
package cn.gundam.sdk.shell.open;

public class OrderInfo {

    private final String cpOrderId;
    private final String amount;

    public OrderInfo(String cpOrderId, String amount) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
    }
}
