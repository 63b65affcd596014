package app.copyright;

/**
 * TileWorker threads call both methods, so they run on a download thread and not the caller's
 * thread.
 */
public interface TileCallback {
    /**
     * Called when a tile is available. If overwritten, should not do long
     * running activites as this method blocks the tile downloader from
     * getting any more pending tiles.
     */
	public void updateTiles(TileSpec req, byte[] tile)
			throws InterruptedException;

    /**
     * Called if an unrecoverable error occurs while trying to retrieve a tile.
     */
	public void onTileError(Throwable T);
}
