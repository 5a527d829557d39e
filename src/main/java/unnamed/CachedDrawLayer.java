/*
 * Renders a drawing block into an offscreen image that is reused across calls and later drawn into
 * another target. cacheDrawing reallocates the image and its canvas only when they are missing,
 * too small for the requested size, or of a different pixel format. It then temporarily points the
 * shared draw scope at that canvas, runs drawFill and the block, and restores the scope's previous
 * density, direction, canvas and size. drawCached needs at least one prior cacheDrawing call and
 * draws the stored image at the last requested size.
 */
package unnamed;

public final class CachedDrawLayer {
    public ao4 cachedImage;
    public r31 canvas;
    public zn2 density;
    public q75 layoutDirection = q75.Ltr;
    public long size = hx4.b.a();
    public int pixelFormat = bo4.b.b();
    public final x31 drawScope = new x31();

    public final void drawFill(fz2 target) {
        fz2.g1(target, oc1.b.a(), 0L, 0L, 0.0f, null, null, aq0.a.a(), 62, null);
    }

    public final void cacheDrawing(int config, long newSize, zn2 newDensity, q75 newLayoutDirection, v14 block) {
        ao4 image;
        this.density = newDensity;
        this.layoutDirection = newLayoutDirection;
        ao4 currentImage = this.cachedImage;
        r31 targetCanvas = this.canvas;
        // The size packs the width in the high 32 bits and the height in the low 32 bits.
        if (currentImage == null || targetCanvas == null || ((int) (newSize >> 32)) > currentImage.getWidth() || ((int) (newSize & 4294967295L)) > currentImage.getHeight() || !bo4.i(this.pixelFormat, config)) {
            // A larger request allocates an image of exactly the new size, but a smaller one keeps
            // the old image. For example, a 200x100 image is kept for a 150x80 request, and only
            // the size field changes.
            ao4 createdImage = eo4.b((int) (newSize >> 32), (int) (newSize & 4294967295L), config, false, null, 24, null);
            targetCanvas = c41.a(createdImage);
            image = createdImage;
            this.cachedImage = image;
            this.canvas = targetCanvas;
            this.pixelFormat = config;
        } else {
            image = currentImage;
        }
        this.size = newSize;
        x31 scope = this.drawScope;
        long drawSize = ix4.e(newSize);
        // Remember the scope's current parameters so they can be restored after drawing.
        x31.a drawParams = scope.z();
        zn2 prevDensity = drawParams.a();
        q75 prevLayoutDirection = drawParams.b();
        r31 prevCanvas = drawParams.c();
        long prevSize = drawParams.d();
        x31.a newParams = scope.z();
        newParams.j(newDensity);
        newParams.k(newLayoutDirection);
        newParams.i(targetCanvas);
        newParams.l(drawSize);
        targetCanvas.j();
        this.drawFill(scope);
        block.invoke(scope);
        targetCanvas.s();
        x31.a restoredParams = scope.z();
        restoredParams.j(prevDensity);
        restoredParams.k(prevLayoutDirection);
        restoredParams.i(prevCanvas);
        restoredParams.l(prevSize);
        image.a();
    }

    public final void drawCached(fz2 target, float alpha, sc1 filter) {
        ao4 image = this.cachedImage;
        if (!(image != null)) {
            ut4.b("drawCachedImage must be invoked first before attempting to draw the result into another destination");
        }
        fz2.R(target, image, 0, this.size, 0, 0, alpha, null, filter, 0, 0, 858, null);
    }

    public final ao4 getCachedImage() {
        return this.cachedImage;
    }
}
