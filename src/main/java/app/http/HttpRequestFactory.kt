package app.http

class HttpRequestFactory
