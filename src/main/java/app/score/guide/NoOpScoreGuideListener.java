package app.score.guide;

/**
 * Passing this rather than null lets dismiss clear LocaleUtils.activeGuide.
 */
public final class NoOpScoreGuideListener implements ScoreGuide.ScoreGuideListener {
}
