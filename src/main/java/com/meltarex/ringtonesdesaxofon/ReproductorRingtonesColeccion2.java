package com.meltarex.ringtonesdesaxofon;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

/**
 * Plays a ringtone from the second collection chosen by list position, and downloads it into the
 * public Music folder. The fragment itself is registered as a prepared listener, but the player
 * below uses its own listener instead.
 */
public class ReproductorRingtonesColeccion2 extends Fragment implements MediaPlayer.OnPreparedListener {

    /**
     * Bundle key shared by the factory arguments and the saved instance state.
     */
    private static final String POSICION = "sms";

    /**
     * -1 means no position has been chosen. onStart only falls back to it when the fragment has no
     * arguments.
     */
    private int posActual = -1;
    MediaPlayer mediaPlayer;
    DownloadManager downloadManager;

    private ImageButton botonReproducir, botonDescargar;
    private TextView txttitulo, txtsubtitulo, txtsegundos;

    /**
     * Los arreglos de la coleccion que se reproduce. ReproductorRingtonesColeccion1 pone los suyos.
     */
    int arregloTitulos = R.array.titulosRingtonesColeccion2;
    int arregloSubtitulos = R.array.subtitulosRingtonesColeccion2;
    int arregloUrls = R.array.UrlsRingtonesColeccion2;

    private ProgressDialog progressDialog;

    /**
     * The position travels in the arguments so it survives the fragment being recreated. It must
     * be a valid index into all three string arrays of the collection.
     */
    public static ReproductorRingtonesColeccion2 getInstance(int pos) {
        ReproductorRingtonesColeccion2 reproductor = new ReproductorRingtonesColeccion2();
        Bundle args = new Bundle();
        args.putInt(POSICION, pos);
        reproductor.setArguments(args);
        return reproductor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layer_reproductor, container, false);

        // Runs before any click can call showDialog, so the dialog already exists when it is
        // needed.
        inicializar();

        // Called on every view creation, not only once per process.
        MobileAds.initialize(getContext(), getString(R.string.ID_de_la_aplicación));

        botonReproducir = v.findViewById(R.id.btn_reproducir);
        botonDescargar = v.findViewById(R.id.btn_descargar);
        txttitulo = v.findViewById(R.id.string_titulo);
        txtsubtitulo = v.findViewById(R.id.string_subtitulo);
        txtsegundos = v.findViewById(R.id.string_segundos);
        return v;
    }

    private void inicializar() {
        progressDialog = new ProgressDialog(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // Arguments take priority over posActual. A fragment built through getInstance never
        // reaches the posActual branch.
        if (args != null)
            actualizarVista(args.getInt(POSICION));
        else if (posActual != -1)
            actualizarVista(posActual);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSICION, posActual);
    }

    /**
     * Binds both buttons to the given position. The title, subtitle and URL arrays are read at the
     * same index, so they must have the same length and order, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void actualizarVista(final int posicion) {

        final String[] textoTitulo = getResources().getStringArray(arregloTitulos);
        final String[] textoSubtitulo = getResources().getStringArray(arregloSubtitulos);
        final String URL = getResources().getStringArray(arregloUrls)[posicion];
        // The title becomes the downloaded file name, so characters that are not allowed in file
        // names would break the download.
        final String AUDIO = textoTitulo[posicion] + ".mp3"; // Incluye extension para la descarga
        txtsubtitulo.setText(textoSubtitulo[posicion]);

        //Comportamiento para el boton de reproducir/pausa
        botonReproducir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The player is created only on the first tap. Later taps only toggle pause and
                // play on that same source.
                if (mediaPlayer == null) { // Si el reproductor no se ha creado, lo creamos
                    mediaPlayer = new MediaPlayer();

                    // Agregamos el listener para el evento OnPreparedListener
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Playback starts as soon as the stream is ready. The tap that created
                            // the player does not start it directly.
                            mediaPlayer.start();

                            //Ocultamos el dialog cuando el audio este preparado para reproducir
                            progressDialog.dismiss();

                            //se refresca el valor del titulo
                            txttitulo.setText(textoTitulo[posicion]);

                            //para obtener la duracion en segundos del audio
                            int milisegundos = mediaPlayer.getDuration();
                            // getDuration returns milliseconds and is rounded to whole seconds,
                            // for example 28600 ms shows as 29.
                            txtsegundos.setText(String.valueOf(Math.round(milisegundos/1000f)));

                            botonReproducir.setImageResource(R.drawable.ic_boton_pause);
                        }
                    });

                    // Si el audio no se puede preparar, ocultamos el dialog
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            progressDialog.dismiss();
                            return false;
                        }
                    });

                    // Seteamos la data source en el reproductor
                    try {
                        mediaPlayer.setDataSource(URL);
                        // prepareAsync returns immediately. The dialog shown below stays up until
                        // onPrepared or the error listener dismisses it.
                        mediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    //mostramos el dialog mientras carga el audio
                    showDialog();

                } else { // si el reproductor ya se habia creado
                    // Reached by later taps. A tap that comes before preparation has finished also
                    // lands here.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        botonReproducir.setImageResource(R.drawable.ic_boton_play);
                    } else{
                        mediaPlayer.start();
                        botonReproducir.setImageResource(R.drawable.ic_boton_pause);
                    }
                }

                //Este listener detecta cuando haya terminado de reproducir el audio
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        botonReproducir.setImageResource(R.drawable.ic_boton_play);
                    }
                });
            }
        });

        botonDescargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse(URL);

                // getActivity must be non-null here, so the fragment has to be attached when the
                // button is tapped.
                downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The file is saved as Music/<title>.mp3 in public external storage.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, AUDIO);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                Toast.makeText(getContext(), getString(R.string.guardar_ringtone), Toast.LENGTH_LONG).show();
                downloadManager.enqueue(request);
            }
        });
    }

    /**
     * Pauses audio that is playing and resets the icon to play. The else branch is only reached
     * when the player exists but is not playing.
     */
    public void onPause()
    {
        if (mediaPlayer == null) {
            super.onPause();
        } else if (mediaPlayer.isPlaying()) {
            // Si se suspende la aplicacion se pausa el audio
            mediaPlayer.pause();
            botonReproducir.setImageResource(R.drawable.ic_boton_play);
            super.onPause();
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            super.onPause();
        }
    }

    public void onResume() {
        super.onResume();
    }

    // Al salir del reproductor se libera el audio
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    //Metodo para mostrar el dialog, este dialog se muestra mientras se carga el archivo de audio
    private void showDialog() {
        // The dialog cannot be cancelled, so it only closes through onPrepared or the error listener.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        // setContentView is called after show because the dialog window needs to exist to take the
        // custom loading layout.
        progressDialog.setContentView(R.layout.layer_de_carga);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
