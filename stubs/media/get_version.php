{"version":[{"version":"2.1","apk":"https://media.example/Live_tv9/apk/stream-2.1.apk"}]}
