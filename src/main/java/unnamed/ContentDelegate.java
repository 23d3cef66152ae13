package unnamed;

/** What an activity delegate builds for its host activity (appcompat's support action bar). */
interface ContentDelegate {
}
