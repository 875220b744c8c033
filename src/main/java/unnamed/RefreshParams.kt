package unnamed

/** What a refresh-state change carries besides its two flags; no listener reads anything of it yet. */
class RefreshParams
