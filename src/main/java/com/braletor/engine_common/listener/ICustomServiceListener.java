package com.braletor.engine_common.listener;

/**
 * Hears the customer service's answers (FAQ, tickets, album): method is the call answered.
 */
public interface ICustomServiceListener {

    enum FaqEvaluation {
        USEFUL, USELESS
    }

    enum ContactType {
        CELLPHONE, EMAIL, FACEBOOK, GOOGLE, TWITTER
    }

    enum TicketType {
        PAYMENT(1), GAME(2), BUG(3), REPORT(4);

        private final int type;

        TicketType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    void onSuccess(String method, String data);

    void onFail(String method, int code, String message);
}
