package io.mega.megablelibopen;

final public class R {
    private R() {
    }

    final public static class string {
        final public static int app_name = 2131623973;

        private string() {
        }
    }
}
