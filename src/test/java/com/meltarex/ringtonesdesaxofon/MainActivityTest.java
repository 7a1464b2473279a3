/*
 * Drives MainActivity through Robolectric as a phone would start it. The tests check switching
 * lists from the options menu, opening each collection's player, playback with a faked
 * MediaPlayer, download requests, ads, and the interface each list demands of its activity. Every
 * test instance builds a fresh activity that has already been created, started and resumed. The
 * helpers idle the main looper before they look up fragments or click rows, so pending fragment
 * transactions have been applied. Dialogs, toasts, media and downloads are observed through
 * Robolectric shadows.
 */
package com.meltarex.ringtonesdesaxofon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Cada trabajo de la app, empezando por MainActivity como la arranca el telefono.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept as a field so tests can later drive pause and resume on the same activity.
     */
    private final ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity actividad = controlador.get();

    /**
     * Runs queued main-thread work first, because MainActivity commits its transactions with
     * commit(), which is asynchronous; without idling, the previous fragment would still be
     * returned.
     */
    private Fragment contenido() {
        shadowOf(Looper.getMainLooper()).idle();
        return actividad.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private String[] arreglo(int id) {
        return actividad.getResources().getStringArray(id);
    }

    private String texto(int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }

    /**
     * Gives the drawable resource the button was set from, which tells the play icon apart from
     * the pause icon.
     */
    private int icono(int id) {
        return shadowOf(((ImageButton) actividad.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idles so the current list fragment and its ListView exist, then clicks a row using the
     * position as id; no row view is needed, so null is passed.
     */
    private void elegir(int posicion) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = actividad.findViewById(R.id.listado_ringtones);
        lista.performItemClick(null, posicion, posicion);
    }

    /**
     * Builds a fresh menu and lets the activity fill it, then selects by string id. This works
     * only because MainActivity uses the string resources as item ids.
     */
    private RoboMenu menu(int titulo) {
        RoboMenu menu = new RoboMenu(actividad);
        actividad.onCreateOptionsMenu(menu);
        actividad.onOptionsItemSelected(menu.findItem(titulo));
        return menu;
    }

    // El telefono conoce el audio de la URL: dura 28600 ms y se prepara en cuanto se pide
    private ReproductorRingtonesColeccion2 reproducir(int posicion) {
        // Always reads collection 1 URLs, so this helper is only valid while the first list is
        // shown.
        String url = arreglo(R.array.UrlsRingtonesColeccion1)[posicion];
        // Registering media info lets the shadow accept this URL as a data source: it lasts 28600
        // ms and has a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(28600, 0));
        elegir(posicion);
        ReproductorRingtonesColeccion2 reproductor = (ReproductorRingtonesColeccion2) contenido();
        tocar(R.id.btn_reproducir);
        // Confirms the click reached the player with this exact URL before any playback assertion
        // runs.
        assertEquals(DataSource.toDataSource(url), shadowOf(reproductor.mediaPlayer).getDataSource());
        return reproductor;
    }

    private void tocar(int id) {
        actividad.findViewById(id).performClick();
    }

    @Test
    public void arrancaEnLaColeccion1() {
        assertTrue(contenido() instanceof RingtonesColeccion1);
        assertEquals(actividad.getString(R.string.ringtones), actividad.getActionBar().getTitle());
    }

    @Test
    public void cadaFilaMuestraTituloYSubtitulo() {
        ListView lista = actividad.findViewById(R.id.listado_ringtones);
        String[] titulos = arreglo(R.array.titulosRingtonesColeccion1);
        String[] subtitulos = arreglo(R.array.subtitulosRingtonesColeccion1);
        // One row per title, so the adapter holds one Parametros per array entry.
        assertEquals(titulos.length, lista.getCount());
        for (int i = 0; i < titulos.length; i++) {
            // Passing null as the recycled view forces a newly inflated row, whatever the ListView
            // has laid out.
            View fila = lista.getAdapter().getView(i, null, lista);
            assertEquals(titulos[i], ((TextView) fila.findViewById(R.id.titulo_item)).getText().toString());
            assertEquals(subtitulos[i], ((TextView) fila.findViewById(R.id.subtitulo_item)).getText().toString());
        }
    }

    @Test
    public void elMenuCambiaDeLista() {
        RoboMenu menu = menu(R.string.sms);
        // Besides switching, checks the item order: ringtones first, sms second.
        assertEquals(actividad.getString(R.string.ringtones), menu.getItem(0).getTitle());
        assertEquals(actividad.getString(R.string.sms), menu.getItem(1).getTitle());
        assertTrue(contenido() instanceof RingtonesColeccion2);
        assertEquals(actividad.getString(R.string.sms), actividad.getActionBar().getTitle());
        ListView lista = actividad.findViewById(R.id.listado_ringtones);
        // The first item's titulo shows that the second list is backed by the second collection's
        // arrays.
        assertEquals(arreglo(R.array.titulosRingtonesColeccion2)[0], ((Parametros) lista.getItemAtPosition(0)).titulo);

        menu(R.string.ringtones);
        assertTrue(contenido() instanceof RingtonesColeccion1);
        assertEquals(actividad.getString(R.string.ringtones), actividad.getActionBar().getTitle());
    }

    @Test
    public void elegirDeLaColeccion1AbreSuReproductorYAtrasVuelve() {
        elegir(1);
        assertTrue(contenido() instanceof ReproductorRingtonesColeccion1);
        assertEquals(arreglo(R.array.subtitulosRingtonesColeccion1)[1], texto(R.id.string_subtitulo));

        // Only the player transaction was put on the back stack; list switches were not. One Back
        // press therefore returns to the list.
        actividad.onBackPressed();
        assertTrue(contenido() instanceof RingtonesColeccion1);
        assertEquals(actividad.getString(R.string.ringtones), actividad.getActionBar().getTitle());
    }

    @Test
    public void elegirDeLaColeccion2AbreSuReproductor() {
        menu(R.string.sms);
        elegir(2);
        // assertSame on the class is needed because ReproductorRingtonesColeccion1 extends
        // ReproductorRingtonesColeccion2, so instanceof would accept either one.
        assertSame(ReproductorRingtonesColeccion2.class, contenido().getClass());
        assertEquals(arreglo(R.array.subtitulosRingtonesColeccion2)[2], texto(R.id.string_subtitulo));
    }

    @Test
    public void reproducirYPausar() {
        ReproductorRingtonesColeccion2 reproductor = reproducir(1);
        // The loading dialog is already showing right after the click, before the looper runs the
        // preparation callback.
        ProgressDialog dialogo = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());

        // Idling completes preparation, which closes the dialog and starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogo.isShowing());
        assertTrue(reproductor.mediaPlayer.isPlaying());
        assertEquals(arreglo(R.array.titulosRingtonesColeccion1)[1], texto(R.id.string_titulo));
        // The 28600 ms duration is expected to read as 29 seconds, since 28.6 becomes 29.
        assertEquals("29", texto(R.id.string_segundos));
        assertEquals(R.drawable.ic_boton_pause, icono(R.id.btn_reproducir));

        tocar(R.id.btn_reproducir);
        assertFalse(reproductor.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_boton_play, icono(R.id.btn_reproducir));

        tocar(R.id.btn_reproducir);
        assertTrue(reproductor.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_boton_pause, icono(R.id.btn_reproducir));

        // Advancing the clock by the whole duration lets the shadow finish the track, and
        // completion must bring back the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(28600));
        assertFalse(reproductor.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_boton_play, icono(R.id.btn_reproducir));
    }

    @Test
    public void unAudioQueNoCargaNoDejaElDialogo() {
        String[] urls = arreglo(R.array.UrlsRingtonesColeccion1);
        // La URL no se puede abrir
        ShadowMediaPlayer.addException(DataSource.toDataSource(urls[1]), new IOException());
        elegir(1);
        contenido();
        tocar(R.id.btn_reproducir);
        // When setting the source throws, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());

        // La red falla mientras se prepara
        actividad.onBackPressed();
        // Unlike reproducir, this registers a negative preparation delay, so preparation stays
        // pending and the error can arrive while the dialog is open.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(urls[0]), new ShadowMediaPlayer.MediaInfo(28600, -1));
        elegir(0);
        ReproductorRingtonesColeccion2 reproductor = (ReproductorRingtonesColeccion2) contenido();
        tocar(R.id.btn_reproducir);
        ProgressDialog dialogo = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Fires the error listener by hand. Its handler must close the dialog and put the play
        // icon back.
        shadowOf(reproductor.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(dialogo.isShowing());
        assertEquals(R.drawable.ic_boton_play, icono(R.id.btn_reproducir));
    }

    @Test
    public void descargarGuardaEnMusica() {
        menu(R.string.sms);
        elegir(0);
        contenido();
        tocar(R.id.btn_descargar);

        DownloadManager descargas = actividad.getSystemService(DownloadManager.class);
        // A single click enqueues exactly one download request.
        assertEquals(1, shadowOf(descargas).getRequestCount());
        DownloadManager.Request peticion = shadowOf(descargas).getRequest(0);
        assertEquals(Uri.parse(arreglo(R.array.UrlsRingtonesColeccion2)[0]), shadowOf(peticion).getUri());
        File musica = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // The file lands in the public Music folder and is named after the title plus .mp3; for
        // example, the title "X" gives Music/X.mp3.
        assertEquals(new File(musica, arreglo(R.array.titulosRingtonesColeccion2)[0] + ".mp3").getPath(),
                shadowOf(peticion).getDestination().getPath());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(peticion).getNotificationVisibility());
        assertEquals(actividad.getString(R.string.guardar_ringtone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void salirDelReproductorLoPausa() {
        // Works from the starting list, because reproducir uses collection 1 URLs.
        ReproductorRingtonesColeccion2 reproductor = reproducir(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reproductor.mediaPlayer.isPlaying());

        // Pausing the activity must also pause playback and reset the icon.
        controlador.pause();
        assertFalse(reproductor.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_boton_play, icono(R.id.btn_reproducir));

        // Al volver a la lista se libera el audio
        controlador.resume();
        actividad.onBackPressed();
        contenido();
        // END means the player was released once the popped fragment was torn down, which happens
        // when contenido() idles the looper.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(reproductor.mediaPlayer).getState());
    }

    @Test
    public void cadaListaMuestraSuAnuncioYCargaOtro() throws Exception {
        // Runs the same check on both lists by switching to each one through the menu.
        for (int titulo : new int[] {R.string.ringtones, R.string.sms}) {
            menu(titulo);
            Fragment lista = contenido();
            // The ad is a private field, so reflection is used to swap in a Mockito spy whose
            // calls can be verified.
            Field campo = lista.getClass().getDeclaredField("interstitialAd");
            campo.setAccessible(true);
            InterstitialAd anuncio = spy((InterstitialAd) campo.get(lista));
            // The stub ad counts as loaded as soon as loadAd runs, without any network.
            assertTrue(anuncio.isLoaded());
            campo.set(lista, anuncio);

            elegir(0);
            InOrder orden = inOrder(anuncio);
            // The ad must be shown and then reloaded, in that order. The stub's show() marks it
            // unloaded, so isLoaded being true afterwards proves the reload happened.
            orden.verify(anuncio).show();
            orden.verify(anuncio).loadAd(any());
            assertTrue(anuncio.isLoaded());
        }
    }

    @Test
    public void unaListaExigeSuInterfazALaActividad() {
        // A plain FragmentActivity implements neither list interface. Attaching each list with
        // commitNow must throw a ClassCastException whose message names the missing interface.
        FragmentActivity ajena = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassCastException sinRingtones = assertThrows(ClassCastException.class, () ->
                ajena.getSupportFragmentManager().beginTransaction().add(new RingtonesColeccion1(), null).commitNow());
        assertTrue(sinRingtones.getMessage().contains("InterfaceRingtones"));
        ClassCastException sinSms = assertThrows(ClassCastException.class, () ->
                ajena.getSupportFragmentManager().beginTransaction().add(new RingtonesColeccion2(), null).commitNow());
        assertTrue(sinSms.getMessage().contains("InterfaceSms"));
    }
}
