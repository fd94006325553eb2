// Stand-in for the app's backend API, which can't be had here: one endpoint's work.
package apiserver;

interface Handler {
    Answer handle(Call call, State state);
}
